package zalnovan.fastcharging.tubebatterysaver.batteryoptimize;

import android.graphics.drawable.Drawable;

/**
 * One app in the lists that Splash and the Charging tab fill: its label, package, install folder,
 * size and icon. getS() is the size in MB, read from the install-size text ("2 KB", "1.5 MB",
 * "1.1 GB") unless setSize gave it directly.
 */
public class RunningItem {
    private CharSequence label;
    private String pak;
    private String installDir;
    private String installSize;
    private int pid;
    private Drawable icon;
    private boolean chk;
    private double s;

    public CharSequence getLabel() {
        return label;
    }

    public void setLabel(CharSequence label) {
        this.label = label;
    }

    public String getPak() {
        return pak;
    }

    public void setPak(String pak) {
        this.pak = pak;
    }

    public String getInstallDir() {
        return installDir;
    }

    public void setInstallDir(String installDir) {
        this.installDir = installDir;
    }

    // The text is "<number> <unit>" as Splash.calculateSize writes it; the number is kept in MB.
    public void setInstallSize(String installSize) {
        this.installSize = installSize;
        // A text with no space throws ArrayIndexOutOfBoundsException at parts[1], and a non-number
        // first part throws NumberFormatException.
        String[] parts = installSize.split(" ");
        double value = Double.parseDouble(parts[0]);
        if (parts[1].equals("GB")) {
            // "1.1 GB" gives 1126.4 MB and "2 KB" gives about 0.00195 MB.
            s = value * 1024;
        } else if (parts[1].equals("MB")) {
            s = value;
        } else if (parts[1].equals("KB")) {
            s = value / 1024;
        } else {
            // Any other unit is taken as bytes, so "2048 B" gives about 0.00195 MB.
            s = value / 1048576;
        }
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setChk(boolean chk) {
        this.chk = chk;
    }

    public double getS() {
        return s;
    }

    public void setSize(int size) {
        // The size is taken directly in MB, and installSize is left unchanged.
        this.s = size;
    }
}
