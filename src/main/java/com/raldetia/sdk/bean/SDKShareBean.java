package com.raldetia.sdk.bean;

/**
 * Share command (3); it carries only the SDKBean fields.
 */
public class SDKShareBean extends SDKBean {
}
