package alsavia.huiswerk.lib;

import android.content.res.Resources;
import android.graphics.drawable.DrawableInflater;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The host's gap: appcompat's activities hand out TintResources, a Resources made without a class loader, which
 * Android then gives the system class loader. On a device that loader holds the framework; under Robolectric it
 * holds an uninstrumented android-all, so a drawable named by its class (the ProgressDialog spinner's
 * AnimationScaleListDrawable) fails to inflate. Here the inflater loads from the loader that holds the framework.
 */
@Implements(value = DrawableInflater.class, isInAndroidSdk = false)
public class ShadowDrawableInflater {
    @RealObject
    private DrawableInflater realInflater;

    @Implementation
    protected void __constructor__(Resources res, ClassLoader classLoader) {
        Shadow.invokeConstructor(DrawableInflater.class, realInflater, ClassParameter.from(Resources.class, res),
                ClassParameter.from(ClassLoader.class, DrawableInflater.class.getClassLoader()));
    }
}
