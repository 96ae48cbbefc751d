package com.sec.android.widgetapp.ap.hero.accuweather.detail;

import android.view.View;
import android.widget.ZoomButtonsController;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Robolectric's own shadow of ZoomButtonsController skips the constructor, which leaves
 * getContainer() null; this one runs the real constructor, as a device does.
 */
@Implements(ZoomButtonsController.class)
public class RealZoomShadow {
	@RealObject
	ZoomButtonsController real;

	@Implementation
	protected void __constructor__(View owner) {
		Shadow.invokeConstructor(ZoomButtonsController.class, real, ClassParameter.from(View.class, owner));
	}
}
