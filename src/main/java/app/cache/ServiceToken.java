/*
 * Empty type; BinderConnection's constructor accepts one and ignores it.
 */
package app.cache;

public class ServiceToken {
}
