/*
 * Holds a user profile that can be filled three ways: by its constructors, by Jackson binding
 * through the JSON names on its fields, or by fromJson reading an org.json object. fromJson always
 * reads the core fields. When not simplified, it also reads bio, webpage, profile views,
 * experiences, skills and connections, and it parses each connection in simplified form so nesting
 * stops after one level. Identity is the id alone, so list lookups such as contains match users by
 * id. Java serialization of a User also writes its lists and badge, so those types must be
 * serializable too.
 */
package com.galroto.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.galroto.toolbox.StringTools;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Simple object that will be used through all the project
 */
@JsonIgnoreProperties (ignoreUnknown = true)
public class User implements Serializable {
  // Sole basis of equals. The email-based constructors set it to -1 until setId assigns a real
  // value.
  @JsonProperty("id")
  long id;

  @JsonProperty("email")
  String email;

  // Filled only by fromJson in full mode or by setConnections. Every constructor leaves it null.
  @JsonProperty("connections")
  ArrayList<User> connections;

  @JsonProperty("firstname")
  String firstname;

  @JsonProperty("lastname")
  String lastname;

  @JsonProperty("avatar")
  String avatar;

  @JsonProperty("bio")
  String bio;
  // Has no JSON name here and changes only through setLinkedinId.
  String linkedinId;

  @JsonProperty("webpage")
  String webpage;

  @JsonProperty("title")
  String title;

  @JsonProperty("skills")
  ArrayList<Skill> skills;

  @JsonProperty("num_followers")
  int numFollowers;

  @JsonProperty("experiences")
  ArrayList<Experience> experiences;

  @JsonProperty("profile_views")
  int profileViews;

  @JsonProperty("badge")
  Badge badge;
  // Set by the nine-argument constructor, which the email constructors reach with "", and by
  // setLocation. The full-name constructor leaves it null.
  String location;

  public User() {
  }

  // When StringTools.splitFullname returns null, the whole name becomes the first name and the
  // last name is empty. For example, "Ana" then gives firstname "Ana" and lastname "". Unlike the
  // other constructors, this one leaves skills, experiences, connections and location null, so
  // callers of getSkills or getExperiences must handle null.
  public User(long id, String fullname, String avatarsrc){
    String[] split = StringTools.splitFullname(fullname);

    this.id = id;
    if(split != null) {
      firstname = split[0];
      lastname = split[1];
    }else{
      firstname = fullname;
      lastname = "";
    }
    avatar = avatarsrc;
    email = "";
    title = "";

    //Default bio
    title = "";
    bio = "";

    //Default webpage
    webpage = "";
  }

  // bio, webpage and location default to empty strings through the delegated constructor.
  public User(String email, String firstname, String lastname, String avatar, String title){
    this(-1, email, firstname, lastname, avatar, title, "", "", "");
  }

  public User(String email, String firstname, String lastname, String avatar, String title, String bio, String webpage){
    this(-1, email, firstname, lastname, avatar, title, bio, webpage, "");
  }

  public User(long id, String email, String firstname, String lastname, String avatar, String title){
    this(id, email, firstname, lastname, avatar, title, "", "", "");
  }

  // Sets badge after delegating because the nine-argument constructor takes no badge. bio, webpage
  // and location stay "".
  public User(long id, String email, String firstname, String lastname, String avatar, String title, Badge badge){
    this(id, email, firstname, lastname, avatar, title, "", "", "");
    this.badge = badge;
  }

  // The email-based constructors all end here. It starts skills and experiences as empty lists, so
  // they are never null right after construction.
  public User(long id, String email, String firstname, String lastname, String avatar, String title, String bio, String webpage, String location){
    this.id = id;
    this.email = email;
    this.firstname = firstname;
    this.lastname = lastname;
    this.avatar = avatar;
    this.bio = bio;
    this.webpage = webpage;
    this.title = title;
    this.location = location;

    this.skills = new ArrayList<>();
    this.experiences = new ArrayList<>();
  }

  /** Getters **/
  public long getId() {
    return id;
  }

  public String getEmail() {
    return email;
  }

  public String getFirstname() {
    return firstname;
  }

  public String getLastname() {
    return lastname;
  }

  // With an empty last name this still appends a space, so "Ana" and "" give "Ana ".
  public String getFullname(){ return firstname + " " + lastname; }

  // Keeps only the last name's initial, e.g. "Ana Smith" gives "Ana S.". An empty last name, which
  // the full-name constructor can produce, gives the first name alone.
  public String getAnonymousFullname(){
    if (StringTools.isEmpty(lastname)) return firstname;
    return firstname + " " + lastname.charAt(0) + ".";
  }

  public String getLocation(){ return location; }

  public String getLinkedinId(){ return linkedinId; }

  // Replaces any avatar that StringTools.isEmpty rejects with a fixed default image address, so
  // renderers always have an address to load.
  public String getAvatar(){
    return (StringTools.isEmpty(avatar)) ? "https://assets.example/uploads/default.png" : avatar;
  }

  public void setConnections(ArrayList<User> connections){ this.connections = connections; }

  public void setProfileViews(int profileViews){ this.profileViews = profileViews; }

  public String getBio() {
    return bio;
  }

  public String getWebpage() {
    return webpage;
  }

  public String getTitle() {
    return title;
  }

  public ArrayList<Skill> getSkills() {
    return skills;
  }

  public ArrayList<User> getConnections() {
    return connections;
  }

  public ArrayList<Experience> getExperiences() {
    return experiences;
  }

  public Badge getBadge(){ return badge; }

  public void setBadge(Badge b){ this.badge = b; }

  /** Setters **/
  public void setId(long id) {
    this.id = id;
  }

  public void setEmail(String email) {
    this.email = email;
  }

  public void setFirstname(String firstname) {
    this.firstname = firstname;
  }

  public void setLastname(String lastname) {
    this.lastname = lastname;
  }

  public void setAvatar(String avatar) {
    this.avatar = avatar;
  }

  public void setBio(String bio){  this.bio = bio; }

  public void setLocation(String location){ this.location = location; }

  public void setLinkedinId(String linkedinId){ this.linkedinId = linkedinId; }

  public void setWebpage(String webpage) {
    this.webpage = webpage;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setSkills(ArrayList<Skill> skills) {
    this.skills = skills;
  }

  public int getNumFollowers() {
    return numFollowers;
  }

  public void setNumFollowers(int followers) { this.numFollowers = followers; }

  public void setExperiences(ArrayList<Experience> experiences) {
    this.experiences = experiences;
  }

  // Matches filter as a substring of the lowercased first name, last name or title. The filter
  // must therefore already be lowercase: "smi" matches "Smith", but "Smi" does not. A null name or
  // title throws NullPointerException.
  public boolean containsSimple(String filter){
    return firstname.toLowerCase().contains(filter) || lastname.toLowerCase().contains(filter) ||
        title.toLowerCase().contains(filter);
  }

  public int getProfileViews() {
    return profileViews;
  }

  // Performs the same three lowercased substring tests as containsSimple.
  public boolean containsString(String filter){
    return firstname.toLowerCase().contains(filter) || lastname.toLowerCase().contains(filter) ||
        title.toLowerCase().contains(filter);
  }

  // Returns null, after printing the stack trace, when any required key is missing or has the
  // wrong type. This includes badge, which both modes read. Simplified mode reads only id, email,
  // names, avatar, title and badge. Full mode also needs bio, webpage, profile_views and the three
  // arrays. numFollowers, location and linkedinId are never read here.
  public static User fromJson(JSONObject json, boolean simplified){
    User user = null;
    try {
      long id = json.getLong("id");
      String email = json.getString("email");
      String firstname = json.getString("firstname");
      String lastname = json.getString("lastname");
      String avatar = json.getString("avatar");
      String title = json.getString("title");
      Badge badge = Badge.fromJson(json.getJSONObject("badge"));

      if(simplified){ user = new User(id, email, firstname, lastname, avatar, title, badge);
      }else{
        String bio = json.getString("bio");
        String webpage = json.getString("webpage");
        JSONArray experienceArry = json.getJSONArray("experiences");
        JSONArray skillArry = json.getJSONArray("skills");
        JSONArray connectionArry = json.getJSONArray("connections");

        // The badge constructor starts skills and experiences as empty lists, and the setters
        // below then replace them with the parsed ones.
        user = new User(id, email, firstname, lastname, avatar, title, badge);
        user.setBio(bio);
        user.setWebpage(webpage);
        user.setProfileViews(json.getInt("profile_views"));

        ArrayList<Experience> experiences = new ArrayList<>();
        for(int i = 0; i < experienceArry.length(); i++){
          experiences.add(Experience.fromJsonExperience(experienceArry.getJSONObject(i)));
        }
        user.setExperiences(experiences);

        ArrayList<Skill> skills = new ArrayList<>();
        for(int i = 0; i < skillArry.length(); i++){
          skills.add(Skill.fromJson(skillArry.getJSONObject(i)));
        }
        user.setSkills(skills);

        ArrayList<User> connections = new ArrayList<>();
        for(int i = 0; i < connectionArry.length(); i++){
          // Connections are parsed in simplified mode, so their own connections are never read. A
          // connection whose parse fails is added as null and does not fail the parent.
          connections.add(fromJson(connectionArry.getJSONObject(i), true));
        }
        user.setConnections(connections);
      }
    } catch (JSONException e) {
      e.printStackTrace();
      user = null;
    }
    return user;
  }

  public JSONObject toJsonObject(){
    return null;
  }

  @Override
  public boolean equals(Object o){
    // Two users with the same id are equal whatever their other fields hold. null and objects of
    // other types never are.
    if (!(o instanceof User)) return false;
    User other = (User) o;
    return this.id == other.id;
  }
}
