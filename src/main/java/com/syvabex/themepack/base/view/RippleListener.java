/*
 * An interface with no methods; RippleHelper.setListener holds one instance.
 */
package com.syvabex.themepack.base.view;

public interface RippleListener {

}
