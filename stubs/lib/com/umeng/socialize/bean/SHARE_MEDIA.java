// Stand-in for Umeng U-Share (not served): the platforms.
package com.umeng.socialize.bean;

/**
 * Only WEIXIN here; U-Share's enum lists many more platforms.
 */
public enum SHARE_MEDIA { WEIXIN }
