package model;

/**
 * One file of the records folder as the Files list shows it.
 */
public class RecordingItem {
    public int index;
    public int viewType;
    // The file's name, extension included.
    public String name;
    // The file's last-modified time, as DateFormatHelper.getDateFormat() writes it.
    public String date;
}
