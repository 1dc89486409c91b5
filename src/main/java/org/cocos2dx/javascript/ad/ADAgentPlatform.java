/*
 * Ad networks for ADAgent; only GDT and KUAI_SHOU trigger script callbacks.
 */
package org.cocos2dx.javascript.ad;

public enum ADAgentPlatform {
    UNKNOWN,
    GDT,
    KUAI_SHOU,
    TOPON
}
