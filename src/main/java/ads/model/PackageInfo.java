/*
 * A promoted app entry, Serializable so Java serialization can write it whole.
 */
package ads.model;

import java.io.Serializable;

public class PackageInfo implements Serializable {
    public String description;
    public String icon_url;
    public String package_name;
    public String title;
    public int weight;
}
