/*
 * Parcelable holder for one player's number, role, identity and alive flag, so player objects can
 * be passed between Android components.
 */
package com.raldator.werewolves_of_millers_hollow.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PlayerBean implements Parcelable {
    public int number;//编号
    public String role = "";//角色
    public int identity;//身份
    public boolean alive = false;//是否存活

    public void setNumber(int number) {
        this.number = number;
    }

    public int getNumber() {
        return number;
    }

    public int getIdentity() {
        return identity;
    }

    public boolean isAlive() {
        return alive;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match createFromParcel exactly: number, role, identity, then alive
        // as a single byte, 1 or 0.
        dest.writeInt(number);
        dest.writeString(role);
        dest.writeInt(identity);
        dest.writeByte((byte) (alive ? 1 : 0));
    }

    public static final Creator<PlayerBean> CREATOR = new Creator<PlayerBean>() {
        @Override
        public PlayerBean createFromParcel(Parcel source) {
            // Rebuilds the fields through the setters in the written order. A role set to null is
            // read back as null, replacing the empty-string default.
            PlayerBean data = new PlayerBean();
            data.setNumber(source.readInt());
            data.setRole(source.readString());
            data.setIdentity(source.readInt());
            data.setAlive(source.readByte() != 0);
            return data;
        }

        @Override
        public PlayerBean[] newArray(int size) {
            return new PlayerBean[size];
        }
    };

    public String getRole() {
        return role;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setAlive(boolean alive) {
        this.alive = alive;
    }
}
