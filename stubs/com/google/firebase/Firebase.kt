// Stand-in for Firebase (not served by Maven Central): the `Firebase` entry object. Products add
// extension properties to it (see remoteconfig/RemoteConfig.kt).
package com.google.firebase

object Firebase
