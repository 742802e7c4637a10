/*
 * Orders RunningItem objects by getS() in descending order: larger values sort first and equal
 * values compare as 0.
 */
package zalnovan.fastcharging.tubebatterysaver.batteryoptimize;

import java.util.Comparator;

public class ItemSizeCompare implements Comparator<RunningItem> {
    @Override
    public int compare(RunningItem obj1, RunningItem obj2) {

        return (obj1.getS()== obj2.getS()) ? 0 : (obj1.getS() < obj2.getS()) ? 1 : -1;
    }
}
