/*
 * Orders RecordingItem objects by date or by name, ascending or descending. Each order has one
 * shared instance exposed as a constant.
 */
package app.recorder;

import model.RecordingItem;

import java.util.Comparator;

public final class RecordingComparator implements Comparator
{
    public static final RecordingComparator DATE_DESC  = new RecordingComparator(0);
    public static final RecordingComparator DATE_ASC   = new RecordingComparator(1);
    public static final RecordingComparator NAME_DESC  = new RecordingComparator(2);
    public static final RecordingComparator NAME_ASC   = new RecordingComparator(3);

    public final int sortMode;

    public RecordingComparator(final int sortMode) { this.sortMode = sortMode; }

    @Override
    public final int compare(Object o1, Object o2)
    {
        // Modes 0/1 compare by date, 2/3 by name; even modes sort descending
        switch(sortMode)
        {
            // Descending order comes from swapping the operands. Dates are compared as formatted
            // text, so the order follows the date string and not the underlying time.
            case 0:  return((RecordingItem)o2).date.compareTo(((RecordingItem)o1).date);
            case 1:  return((RecordingItem)o1).date.compareTo(((RecordingItem)o2).date);
            case 2:  return((RecordingItem)o2).name.compareTo(((RecordingItem)o1).name);
            // Mode 3 and any unknown mode fall through to ascending name order.
            default: return((RecordingItem)o1).name.compareTo(((RecordingItem)o2).name);
        }
    }
}
