/*
 * Receives a claimed student's id and the InviteItem built for its history.
 */
package app.invite;

import com.lannera.step.water.reminder.money.sweat.acts.invite.InviteItem;

public interface StudentTaskListener {
    void onSubmit(String studentId, InviteItem item);
}
