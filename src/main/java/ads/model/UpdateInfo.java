/*
 * A list of promoted app entries, Serializable together with its PackageInfo items.
 */
package ads.model;

import java.io.Serializable;
import java.util.ArrayList;

public class UpdateInfo implements Serializable {
    public ArrayList<PackageInfo> list;
}
