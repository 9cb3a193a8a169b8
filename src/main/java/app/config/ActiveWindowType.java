/*
 * Three constants for which active window to show: none, score or share.
 */
package app.config;

public enum ActiveWindowType {
    ShowActiveWindowTypeNone,
    ShowActiveWindowTypeScore,
    ShowActiveWindowTypeShare
}
