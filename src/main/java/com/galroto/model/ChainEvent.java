/*
 * Models an event shown in a feed: location, dates, web page and hashtag, a promotion flag,
 * whether the caller attends, and the list of attending users. It is filled either by Jackson from
 * the annotated fields or by fromJson, which reads each key with org.json, parses both dates
 * through DateTools.parseServerDate and builds each attendee with User.fromJson. The attendance
 * list is then edited in place by removeAttendee, and getDateWithoutHour and getHour format
 * startDate through DateTools.
 */
package com.galroto.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.galroto.interfaces.Feedable;
import com.galroto.toolbox.CGLogger;
import com.galroto.toolbox.DateTools;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ChainEvent implements Feedable {

    @JsonProperty("event_id")
    long id;

    @JsonProperty("title")
    String name;

    @JsonProperty("description")
    String description;

    @JsonProperty("logo")
    String logo;

    @JsonProperty("latitude")
    double latitude;

    @JsonProperty("longitude")
    double longitude;

    @JsonProperty("address")
    String address;

    @JsonProperty("webpage")
    String webpage;

    @JsonProperty("city")
    String city;

    @JsonProperty("country")
    String country;

    @JsonProperty("hashtag")
    String hashTag;

    @JsonProperty("start_date")
    Date startDate;

    @JsonProperty("end_date")
    Date endDate;

    @JsonProperty("attendance")
    ArrayList<User> attendance;

    @JsonProperty("is_promoted")
    boolean isPromoted;

    /**
     * Starts false, so an event built without JSON counts as not attended until setIsAttending is
     * called.
     */
    @JsonProperty("is_attending")
    boolean isAttending = false;

    /**
     * Has no JSON key name and fromJson never sets it, so it stays 0 unless setCategoryId is
     * called.
     */
    long categoryId;

    /**
     * Filled only by Jackson from user_id; fromJson and the constructors leave it 0.
     */
    @JsonProperty("user_id")
    long callingUserId;

    /**
     * Jackson uses this constructor, so attendance is an empty list before the attendance key is
     * read.
     */
    public ChainEvent() {
        attendance = new ArrayList<>();
    }

    /**
     * Leaves attendance null and isAttending false; fromJson sets both right after, and other
     * callers must call setAttendance before removeAttendee, which walks the list.
     */
    public ChainEvent(long id, String name, String description, String logo, String webpage, double latitude, double longitude, String address, String city, String country, String hashTag, Date startDate, Date endDate) {
        super();
        this.id = id;
        this.name = name;
        this.description = description;
        this.logo = logo;
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
        this.webpage = webpage;
        this.city = city;
        this.country = country;
        this.hashTag = hashTag;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    /**
     * Returns the fixed code 0 for every event through the Feedable contract.
     */
    @Override
    public int getType() {
        return 0;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getLogo() {
        return logo;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getHashTag() {
        return hashTag;
    }


    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    /**
     * Both formatters work on startDate only; endDate is not formatted here.
     */
    public String getDateWithoutHour() {
        return DateTools.getDateOnly(startDate);
    }

    public String getHour() {
        return DateTools.getHour(startDate);
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setHashTag(String hashTag) {
        this.hashTag = hashTag;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public void setIsPromoted(boolean isPromoted) {
        this.isPromoted = isPromoted;
    }

    public void setIsAttending(boolean isAttending) {
        this.isAttending = isAttending;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public void setAttendance(ArrayList<User> attendance) {
        this.attendance = attendance;
    }


    public boolean isPromoted() {
        return isPromoted;
    }

    public boolean isAttending() {
        return isAttending;
    }

    public long getCategoryId() {
        return categoryId;
    }

    public ArrayList<User> getAttendance() {
        return attendance;
    }

    public String getWebpage() {
        return webpage;
    }

    public void setWebpage(String webpage) {
        this.webpage = webpage;
    }

    /**
     * Removes only the first attendee whose id matches and then stops, so the index shift caused
     * by remove never skips an element; an unknown id leaves the list unchanged. For ids [3, 7,
     * 7], removing 7 leaves [3, 7].
     */
    public void removeAttendee(long removeId) {
        for (int i=0; i<attendance.size(); ++i) {
            if (attendance.get(i).getId() == removeId) {
                attendance.remove(i);
                break;
            }
        }
    }

    /**
     * Any missing or mistyped key among those read aborts the whole parse: the JSONException is
     * printed and null is returned, even if the event object was already built.
     */
    public static ChainEvent fromJson(JSONObject eventJson) {
        long startTime = System.currentTimeMillis();
        ChainEvent retval = null;
        try {

            long id = eventJson.getLong("event_id");
            String name = eventJson.getString("title");
            String description = eventJson.getString("description");
            String logo = eventJson.getString("logo");
            String address = eventJson.getString("address");
            String webpage = eventJson.getString("webpage");
            String city = eventJson.getString("city");
            String country = eventJson.getString("country");
            String hashtag = eventJson.getString("hashtag");

            double latitude = eventJson.getDouble("latitude");
            double longitude = eventJson.getDouble("longitude");

            // Both dates go through the same server-date parser that CGJsonDateDeserializer uses.
            Date startDate = DateTools.parseServerDate(eventJson.getString("start_date"));
            Date endDate = DateTools.parseServerDate(eventJson.getString("end_date"));

            boolean isAttending = eventJson.getBoolean("is_attending");

            retval = new ChainEvent(id, name, description, logo, webpage, latitude, longitude, address, city, country, hashtag, startDate, endDate);
            retval.setIsAttending(isAttending);

            // Each attendee is built by User.fromJson with true as its second argument; an entry
            // that is not an object throws and fails the parse like a missing key.
            JSONArray attendanceArray = eventJson.getJSONArray("attendance");
            ArrayList<User> attendees = new ArrayList<>();

            for (int i=0; i<attendanceArray.length(); ++i) {
                attendees.add(User.fromJson(attendanceArray.getJSONObject(i), true));
            }

            retval.setAttendance(attendees);

            // The logged time covers only successful parses, since a failure jumps to the catch
            // before this point.
            long endTime = System.currentTimeMillis();
            CGLogger.d("Event from json took " + (endTime - startTime) + " ms");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return retval;
    }

    /**
     * Reads the current token's text and parses it with DateTools.parseServerDate, the same parser
     * fromJson uses for start_date and end_date.
     */
    public class CGJsonDateDeserializer extends JsonDeserializer<Date> {

        public CGJsonDateDeserializer() {
        }

        @Override
        public Date deserialize(JsonParser jsonParser, DeserializationContext deserializationContext) throws IOException, JsonProcessingException {
            String date = jsonParser.getText();
            return DateTools.parseServerDate(date);
        }
    }

    public long getCallingUserId() {
        return callingUserId;
    }


}
