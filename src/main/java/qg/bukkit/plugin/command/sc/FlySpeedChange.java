/*
 * Applies a fly-speed preset to the sender or to other players from command arguments. The
 * constructor first calls check, which reads the arguments and fills the shared fields: permission
 * suffix, speed, two message-key suffixes and the target list. It then tests the permission and
 * applies the speed. Three arguments change only the sender's speed. A fourth names one online
 * player or "all", and a fifth (accepted only after "all") narrows the targets to one world.
 */
package qg.bukkit.plugin.command.sc;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

import qg.bukkit.plugin.Act;
import qg.bukkit.plugin.lang.Lang;

public class FlySpeedChange {
    /**
     * Permission suffix chosen by argument count and appended directly to "Act.sc.Fly": "use" for
     * self, "set" for a named player, "set.all" for "all".
     */
    String per;
    /**
     * Language-key suffix for the sender's own confirmation; msg2 is the suffix for the notice
     * shown to other affected players.
     */
    String msg;
    String msg2;
    float speed;
    /**
     * Targets, left unset in the three-argument case; typed Object[] so it can hold either
     * Collection.toArray() or a one-element Player array, which is why later reads cast to Player.
     */
    Object[] players;

    /**
     * 执行检查
     *
     * @param p
     * Command#sender
     * @param arg
     * Command#args
     */
    private boolean check(Player p, String[] arg) {
        // Only lengths 3, 4 and 5 get past here; any other count reports an input error and
        // returns false.
        switch (arg.length) {
            case 3:
                per = "use";
                break;
            case 5:
            case 4:
                // For "all" the targets start as every online player; a fifth argument below
                // replaces this list with one world's players.
                if (arg[3].equals("all")) {
                    per = "set.all";
                    players = Bukkit.getOnlinePlayers().toArray();
                }
                else {
                    per = "set";
                    // An unknown name reports a missing player and returns before the speed
                    // argument is examined.
                    if (Bukkit.getPlayer(arg[3]) != null) {
                        players = new Player[1];
                        players[0] = Bukkit.getPlayer(arg[3]);
                    }
                    else {
                        qg.bukkit.plugin.Error.NoPlayerError(p);
                        return false;
                    }
                }
                // Example: with arg[3] "all" and arg[4] "world", the targets become that world's
                // players. A fifth argument after a player name is rejected as an input error,
                // even though that player was found.
                if (arg.length == 5) {
                    if (arg[3].equals("all")) {
                        if (Bukkit.getWorld(arg[4]) != null) {
                            players = Bukkit.getWorld(arg[4]).getPlayers().toArray();
                        }
                        else {
                            qg.bukkit.plugin.Error.NoWorldError(p);
                            return false;
                        }
                    }
                    else {
                        qg.bukkit.plugin.Error.EnterError(p);
                        return false;
                    }
                }
                break;
            default:
                qg.bukkit.plugin.Error.EnterError(p);
                return false;
        }
        try {
            // arg[2] picks the preset: "s" gives 0.05, "n" 0.25 and "f" 1. Any other value is an
            // input error. Each case sets msg and msg2 together so the messages match the speed.
            switch (arg[2]) {
                case "s":
                    speed = 0.05f;
                    msg = "C";
                    msg2 = "G";
                    return true;
                case "n":
                    speed = 0.25f;
                    msg = "B";
                    msg2 = "F";
                    return true;
                case "f":
                    speed = 1;
                    msg = "A";
                    msg2 = "E";
                    return true;
                default:
                    qg.bukkit.plugin.Error.EnterError(p);
                    return false;
            }
        }
        catch (ArrayIndexOutOfBoundsException e) {
            // Reached only if arg[2] is absent; it reports success and leaves speed and both
            // message fields unchanged.
            return true;
        }
    }

    public FlySpeedChange(Player p, String[] arg) {
        if (check(p, arg)) {
            // Checked only after check succeeds, because per is filled there.
            if (p.hasPermission("Act.sc.Fly" + per)) {
                if (arg.length != 3) {
                    for (int i = 0; i < players.length; i++) {
                        // Reference comparison: the sender gets no notice but still receives the
                        // new speed when among the targets.
                        if (players[i] != p) {
                            ((Player) players[i])
                                    .sendMessage(ChatColor. DARK_GREEN + Act.prefix + ChatColor. GOLD + p.getName() + Lang.Msg.getString("FlySpeedChange." + msg2));
                        }
                        ((Player) players[i]).setFlySpeed(speed);
                    }
                    // The sender's summary names the world for a five-argument "all", uses a
                    // generic key for plain "all", and otherwise names the single target.
                    if (arg[3].equals("all")) {
                        if (arg.length == 5) {
                            p.sendMessage(ChatColor. DARK_GREEN + Act.prefix + ChatColor. GOLD + Lang.Msg.getString("FlySpeedChange.I.A") + arg[4] + Lang.Msg.getString("FlySpeedChange.I.B"));
                        }
                        else {
                            p.sendMessage(ChatColor. DARK_GREEN + Act.prefix + ChatColor. GOLD + Lang.Msg.getString("FlySpeedChange.H"));
                        }
                    }
                    else {
                        p.sendMessage(ChatColor. DARK_GREEN + Act.prefix + ChatColor. GOLD + Lang.Msg.getString("FlySpeedChange.D.A") + ((Player) players[0]).getName() + Lang.Msg.getString("FlySpeedChange.D.B"));
                    }
                }
                else {
                    // Three-argument form: only the sender's speed changes, confirmed with the msg
                    // key.
                    p.setFlySpeed(speed);
                    p.sendMessage(ChatColor. DARK_GREEN + Act.prefix + ChatColor. GOLD + Lang.Msg.getString("FlySpeedChange." + msg));
                }
            }
            else {
                qg.bukkit.plugin.Error.PerError(p);
            }
        }
    }
}
