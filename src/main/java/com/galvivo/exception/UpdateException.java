/*
 * Exception for update failures, carrying one of two kinds: a download failure or a file checksum
 * mismatch. getMessage turns that kind into its Chinese user-facing text.
 */
package com.galvivo.exception;

/**
 * 更新错误
 */
public class UpdateException extends BaseException {

    public enum Error{
        Download_error,
        Md5_error,
    }

    private Error type;

    public UpdateException(Error type){
        this.type = type;
    }

    @Override
    public String getMessage() {
        String message;
        switch (type){
            case Download_error:
                message = "下载出错";
                break;
            case Md5_error:
                message = "文件校验出错";
                break;
            default:
                message = super.getMessage();
        }
        return message;
    }
}
