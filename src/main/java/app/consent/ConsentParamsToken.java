/*
 * Empty marker type; ConsentRequestParams.Builder passes null for it when building.
 */
package app.consent;

public final class ConsentParamsToken {
}
