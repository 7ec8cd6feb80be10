package com.galvivo.net.interceptor;

/**
 * Public parameters of statistics API requests: the same as the data API's.
 */
public class StatisticPublicParamsInterceptor extends DataPublicParamsInterceptor {
}
