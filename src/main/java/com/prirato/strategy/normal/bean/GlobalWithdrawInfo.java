/*
 * Immutable payee details for a withdraw, made only through Builder. Callers set the builder's
 * public fields, then build copies them into the final fields of a new object.
 */
package com.prirato.strategy.normal.bean;

/**
 * Payee details of a withdraw request.
 */
public class GlobalWithdrawInfo {
    private final String payeeAccount;
    private final String walletChannel;
    private final String payeeName;
    private final String payeeFirstName;
    private final String payeeMiddleName;
    private final String payeeLastName;
    private final String extendedInfo;
    private final String payRemark;

    /**
     * Values are copied at build time, so changing the builder afterward leaves built objects
     * unchanged; fields never set stay null.
     */
    private GlobalWithdrawInfo(Builder builder) {
        payeeAccount = builder.mPayeeAccount;
        walletChannel = builder.mWalletChannel;
        payeeName = builder.mPayeeName;
        payeeFirstName = builder.mPayeeFirstName;
        payeeMiddleName = builder.mPayeeMiddleName;
        payeeLastName = builder.mPayeeLastName;
        extendedInfo = builder.mExtendedInfo;
        payRemark = builder.mPayRemark;
    }

    public String getPayeeAccount() {
        return payeeAccount;
    }

    public String getWalletChannel() {
        return walletChannel;
    }

    public String getPayeeName() {
        return payeeName;
    }

    public String getPayeeFirstName() {
        return payeeFirstName;
    }

    public String getPayeeMiddleName() {
        return payeeMiddleName;
    }

    public String getPayeeLastName() {
        return payeeLastName;
    }

    public String getExtendedInfo() {
        return extendedInfo;
    }

    public String getPayRemark() {
        return payRemark;
    }

    public static class Builder {
        /**
         * Public and unchecked: any field may stay null, and build accepts every combination, such
         * as a full payee name with no first or last names.
         */
        public String mPayeeAccount;
        public String mWalletChannel;
        public String mPayeeName;
        public String mPayeeFirstName;
        public String mPayeeMiddleName;
        public String mPayeeLastName;
        public String mExtendedInfo;
        public String mPayRemark;

        /**
         * Each call makes a new object, so one builder can produce several infos that share
         * settings.
         */
        public GlobalWithdrawInfo build() {
            return new GlobalWithdrawInfo(this);
        }
    }
}
