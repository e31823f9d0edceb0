package com.galroto.api;

import android.content.Context;

/**
 * Calls made outside the REST paths of CGApi: the start-up config and the picture upload.
 */
public interface ChainApiService {
    /**
     * Replies {"badges": [{badge_id, name, icon, skills: [{skill_id, skillname}]}], "skills": [...]}.
     */
    void getConfig(Callback cb);

    /**
     * Uploads the file at localPath; the server then serves it at
     * https://uploads.example/uploads/<remoteName>.
     */
    void uploadPicture(Context ctx, String localPath, String remoteName, Callback cb);
}
