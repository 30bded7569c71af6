/*
 * Picks a PackageInfo at random with probability proportional to its weight. The instance lock
 * guards the shared list so that setAds, removeAd and pickWeighted do not interleave.
 */
package ads;

import ads.model.PackageInfo;

import java.util.ArrayList;
import java.util.Random;

public class WeightedAdPicker {


    public static Random random = new Random();

    public ArrayList<PackageInfo> ads = new ArrayList<>();

    public synchronized PackageInfo pickWeighted() {
        int maxRange = 0;
        for (PackageInfo fbSite : ads) {
            maxRange += fbSite.weight;
        }
        if (maxRange <= 0) {
            return null;
        }
        // Example: weights 3, 5, 2 give a total of 10; draws 0–2 pick the first, 3–7 the second
        // and 8–9 the third. Zero-weight entries are never picked.
        Integer requestedWeight = random.nextInt(maxRange);
        Integer rangeStartIndex = 0;
        for (PackageInfo site : ads) {
            //判断当前随机出来的数字落在那个里面
            if (rangeStartIndex <= requestedWeight && requestedWeight < rangeStartIndex + site.weight) {
                return site;
            } else {
                rangeStartIndex += site.weight;
            }
        }
        return null;
    }

    public synchronized void removeAd(PackageInfo site) {
        try {
            ads.remove(site);
        } catch (Throwable ignored) {
            ignored.getMessage();
        }

    }

    public synchronized void setAds(ArrayList<PackageInfo> list) {
        ads.clear();
        ads.addAll(list);
    }
}
