/*
 * Plain holder pairing an int type code with a display name; both fields are public and can be
 * changed.
 */
package app.model;

// 角色卡牌类
public class RoleCard {
    public int type;
    public String name;

    public RoleCard(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }
}
