/*
 * Command handler contract plus a holder whose static handler field is shared; getHandler returns
 * null until that field is assigned.
 */
package app.shell;

import java.io.PrintWriter;

public interface CommandHandler {
    final Holder HOLDER = Holder.INSTANCE;

    boolean execute(String command, PrintWriter writer, String[] commands);

    final class Holder {
        public static final Holder INSTANCE = new Holder();

        public static CommandHandler handler;

        public final CommandHandler getHandler(){
            return handler;
        }
    }
}
