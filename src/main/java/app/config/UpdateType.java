/*
 * Three constants for update prompting: none, optional update or forced update.
 */
package app.config;

public enum UpdateType {
    ShowUpdateTypeNone,
    ShowUpdateTypeUpdate,
    ShowUpdateTypeForceUpdate
}
