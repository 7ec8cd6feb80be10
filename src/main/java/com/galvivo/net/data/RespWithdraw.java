/*
 * Read-only withdraw record: the order title, the target account (number, name and bank), creation
 * time, amount, fee, status and remark.
 */
package com.galvivo.net.data;

/**
 * A withdraw record; status 0..4, 3 carries a reason.
 */
public class RespWithdraw {
    private String orderTitle;
    private String accountNumber;
    /**
     * The creation time is kept as a raw long, and nothing here converts it.
     */
    private long createTime;
    private String accountName;
    private String bankName;
    /**
     * The fee and the amount are separate floats, and nothing here subtracts the fee from the
     * amount.
     */
    private float fee;
    private String remark;
    /**
     * Callers pick the shown state by matching this int against 0 to 4 and read the remark for the
     * reason.
     */
    private int status;
    private float amount;

    public String getOrderTitle() {
        return orderTitle;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getBankName() {
        return bankName;
    }

    public float getFee() {
        return fee;
    }

    public String getRemark() {
        return remark;
    }

    public int getStatus() {
        return status;
    }

    public float getAmount() {
        return amount;
    }
}
