/*
 * Holds one parsed update response; status stays -1 until it is set from the response.
 */
package app.update;

public class UpdateInfo {
    public int versionCode;
    public long lastCheckTime;
    public int status = -1;
    public String downloadUrl;
    public String title;
    public String packageName;
    public String message;
}
