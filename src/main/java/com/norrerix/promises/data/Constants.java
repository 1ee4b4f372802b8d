/*
 * Holds shared values as public static final constants, with no behavior or state: string keys,
 * integer codes, in-app purchase product identifiers, an encoded public key and two schedule-type
 * strings.
 */
package com.norrerix.promises.data;

public class Constants {


    /**
     * These strings act as keys, so any writer and reader of the same value must use the same
     * constant for lookups to match.
     */
    public static final String SCHEDULE_TYPE = "scheduleType";


    public static final String COMING_FROM = "comingFrom";
    public static final String MY_PRAISE = "myPraise";


    /**
     * TYPE_NOT_CONNECTED, INDEX_ZERO and VALUE_ZERO all equal 0, so these codes cannot be told
     * apart by value alone.
     */
    public static final int TYPE_NOT_CONNECTED = 0;
    public static final int TYPE_WIFI = 1;
    public static final int TYPE_MOBILE = 2;
    public static final int INDEX_ZERO = 0;
    public static final int VALUE_ZERO = 0;

    /*
    In-App Purchase products
     */

    public static final String SKU_DELAROY_MONTHLY = "subscription_monthly";         //monthly payment;
    public static final String SKU_DELAROY_THREEMONTH = "subscription_three_monthly";       // three monthly package payment
    public static final String SKU_DELAROY_SIXMONTH = "subscription_six_monthly";      // six monthly package
    public static final String SKU_DELAROY_YEARLY = "promises_yearly";       // yearly package payment

    /*
    Base64 encoded public key used for signature
     */

    public static final String base64EncodedPublicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAlVDkvwODGVffxS977LnMmZ8WXbdpcACrgq1CfDaeyNBZ5CU7yzlMcLOJIf2/DmKHxMnHv15ly02eY/9ofkkw9yK8PzR0T3Edx8NoJeVU6uShCyMENUT6gFK4NP/nqas76VDBwJ5phudhVglAyeLOXHoyUYd+5Pmf3RkS6ZNjtEnjTmCd74d6JNlVrzzMF5xUUoHezOuzpca2iEjhcizJzoCr7BpBIYQTRRtYdJr6KCDKgTsBo1rpovjQt4nUnVl7D67k4m20ntDQTo59njgGo7dqA5S0EFsEMqswiXx3Gxzu6owq5LlMdXAq4Hx7g1pSROKv1bs9LPKNTTX4Pp/C7QIDAQAB";

    /**
     * Two distinct string values, so either one can serve as a text type tag.
     */
    public static final String CONFESSION_SCHEDULE = "confessionSchedule";
    public static final String MEDITATION_SCHEDULE = "meditationSchedule";
}
