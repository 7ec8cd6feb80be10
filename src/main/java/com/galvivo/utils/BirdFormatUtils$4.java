package com.galvivo.utils;

final class BirdFormatUtils$4 extends OnHttpStateListener<String> {

    @Override
    public void onSuccess(String res) throws Throwable {
        // Stores the code that fillShareTemplate later puts in place of {inviteCode}.
        SPTools.getInstance().putString(SPConst.INVITE_CODE, res);
    }

    @Override
    public boolean onError(Throwable e) {
        return true;
    }
}
