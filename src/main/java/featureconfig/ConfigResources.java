/*
 * Holds the resource id of the remote config defaults XML as a single constant.
 */
package featureconfig;

import se.drareto.client.android.R;

/**
 * XML resources of the feature configuration.
 */
public final class ConfigResources {

    public static final int REMOTE_CONFIG_DEFAULTS = R.xml.remote_config_defaults;
}
