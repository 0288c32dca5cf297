package com.alrinia.common.classes;

import com.smart.framework.SmartActivity;

/**
 * Base of the splash screen.
 */
public abstract class IjoomerSplashMaster extends SmartActivity {
}
