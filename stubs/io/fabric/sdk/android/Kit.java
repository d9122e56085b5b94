/*
 * Stand-in for a Fabric kit: the kits here send nothing anywhere.
 */
package io.fabric.sdk.android;

public abstract class Kit {
}
