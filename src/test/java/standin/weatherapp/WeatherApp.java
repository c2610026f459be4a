/*
 * Registers a PackageInfo under the weather app's package name with Robolectric's package manager,
 * so package checks find it. It also sets up WeatherProviderStandIn at the authority of
 * WeatherData.URI_STRING and returns it for direct use.
 */
package standin.weatherapp;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.net.Uri;

import com.dorroto.apps.weatherpaperlib.utils.WidgetConstants;
import com.dorroto.apps.weatherpaperlib.weatherProvider.WeatherData;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Puts the weather app's stand-in on the Robolectric device: its package and its provider. */
public class WeatherApp {

    public static WeatherProviderStandIn install() {
        PackageInfo info = new PackageInfo();
        info.packageName = WidgetConstants.EZWEATHER_PKGNAME;
        // Only the package name is set; the package declares no activities or version.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        return Robolectric.setupContentProvider(WeatherProviderStandIn.class,
                Uri.parse(WeatherData.URI_STRING).getAuthority());
    }
}
