/*
 * Stand-in for the button callback of the PrettyDialog library, which no registry here serves.
 */
package libs.mjn.prettydialog;

public interface PrettyDialogCallback {
    void onClick();
}
