package com.galroto.util;

/**
 * Only the type is used (an unused field of SplashActivity).
 */
public class SystemUiHider {
}
