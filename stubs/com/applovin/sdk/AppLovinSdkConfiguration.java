// Stand-in for the AppLovin SDK (not served by Maven Central): the configuration handed to the init
// listener (callers only receive it).
package com.applovin.sdk;

public final class AppLovinSdkConfiguration {
}
