/*
 * Plain constants with no fields or methods; their declared order fixes each one's ordinal().
 */
package app.share;

/**
 * Where a share goes: a social app (WhatsApp, Facebook, Twitter, Messenger), the system share
 * sheet, the clipboard, or a report of the content.
 */
public enum SharePlatform {
    WHATSAPP,
    FACEBOOK,
    TWITTER,
    MESSAGE,
    REPORT,
    COPY,
    ANDROID
}
