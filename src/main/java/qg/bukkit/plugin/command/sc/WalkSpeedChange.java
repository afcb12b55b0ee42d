/*
 * Sets walking speed to one of three presets, for the sender, one named player, every online
 * player, or the players of one world. Construction drives everything. check validates the
 * arguments and stores the permission suffix, speed, message keys and targets in fields. The
 * constructor then verifies the permission, calls setWalkSpeed on each target, notifies affected
 * players other than the sender, and reports back to the sender. check must precede every use of
 * the fields.
 */
package qg.bukkit.plugin.command.sc;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

import qg.bukkit.plugin.Act;
import qg.bukkit.plugin.lang.Lang;

public class WalkSpeedChange {
    /**
     * Suffix appended without a separator to "Act.sc.walk": "use", "set" or "set.all", depending
     * on the argument shape.
     */
    String per;
    String msg;
    String msg2;
    /**
     * Preset value chosen from arg[2] and passed to setWalkSpeed.
     */
    float speed;
    /**
     * Filled only for four or five arguments; holds Player objects as Object, so readers cast each
     * element.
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
        // Only three, four or five arguments are accepted; other counts send an input error.
        switch (arg.length) {
            case 3:
                per = "use";
                break;
            case 4:
            case 5:
                // "all" first selects everyone online; a world name in arg[4] later overrides
                // this.
                if (arg[3].equals("all")) {
                    per = "set.all";
                    players = Bukkit.getOnlinePlayers().toArray();
                }
                else {
                    per = "set";
                    // The player must be online, or the sender gets a missing-player error.
                    if (Bukkit.getPlayer(arg[3]) != null) {
                        players = new Player[1];
                        players[0] = Bukkit.getPlayer(arg[3]);
                    }
                    else {
                        qg.bukkit.plugin.Error.NoPlayerError(p);
                        return false;
                    }
                }
                // A fifth argument is only valid after "all". After a player name it is an input
                // error; after "all" an unknown world gives a missing-world error.
                if (arg.length == 5) {
                    if (arg[3].equals("all")) {
                        if (Bukkit.getWorld(arg[4]) != null) {
                            players = Bukkit.getWorld(arg[4]).getPlayers().toArray();
                        } else {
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
            // Example: "n" yields 0.25 with keys B and F, "s" 0.05 and "f" 1; unrecognised text is
            // an input error.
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
        } catch (ArrayIndexOutOfBoundsException e) {
            // Treats a missing arg[2] as success without setting speed or messages.
            return true;
        }
    }

    public WalkSpeedChange(Player p, String[] arg) {
        if (check(p, arg)) {
            // per is known only after check returns true, so the permission test comes second.
            if (p.hasPermission("Act.sc.walk" + per)) {
                if (arg.length != 3) {
                    for (int i = 0; i < players.length; i++) {
                        // The sender is not notified about their own change, but their speed is
                        // still set if they are a target.
                        if (players[i] != p) {
                            ((Player) players[i])
                                    .sendMessage(ChatColor. DARK_GREEN + Act.prefix + ChatColor. GOLD + p.getName() + Lang.Msg.getString("WalkSpeedChange." + msg2));
                        }
                        ((Player) players[i]).setWalkSpeed(speed);
                    }
                    // The summary key depends on the target form: world-limited "all", plain
                    // "all", or a single named player.
                    if (arg[3].equals("all")) {
                        if (arg.length == 5) {
                            p.sendMessage(ChatColor. DARK_GREEN + Act.prefix + ChatColor. GOLD + Lang.Msg.getString("WalkSpeedChange.I.A") + arg[4] + Lang.Msg.getString("WalkSpeedChange.I.B"));
                        }
                        else {
                            p.sendMessage(ChatColor. DARK_GREEN + Act.prefix + ChatColor. GOLD + Lang.Msg.getString("WalkSpeedChange.H"));
                        }
                    }
                    else {
                        p.sendMessage(ChatColor. DARK_GREEN + Act.prefix + ChatColor. GOLD + Lang.Msg.getString("WalkSpeedChange.D.A") + ((Player) players[0]).getName() + Lang.Msg.getString("WalkSpeedChange.D.B"));
                    }
                }
                else {
                    // Self-only form with three arguments: no target list is used.
                    p.setWalkSpeed(speed);
                    p.sendMessage(ChatColor. DARK_GREEN + Act.prefix + ChatColor. GOLD + Lang.Msg.getString("WalkSpeedChange." + msg));
                }
            }
            else {
                qg.bukkit.plugin.Error.PerError(p);
            }
        }
    }
}
