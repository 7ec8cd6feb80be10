package com.galvivo.update;

public class UpdateEvent$Type {
    public static final int Error = 3;
    public static final int Progress = 1;
    public static final int Confirm_download = 4;
    public static final int Confirm_install = 5;
}
