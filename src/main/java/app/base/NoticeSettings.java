/*
 * Gson-mapped holder for five notification switches, each an int read from a JSON key with an "is"
 * prefix. Equality and hashing use all five fields, and toString prints them under their JSON key
 * names.
 */
package app.base;

import com.google.gson.annotations.SerializedName;

public final class NoticeSettings {
    @SerializedName("isChat")
    public int chat;
    @SerializedName("isInteract")
    public int interact;
    @SerializedName("isShake")
    public int shake;
    @SerializedName("isSystem")
    public int system;
    @SerializedName("isVoice")
    public int voice;


    public final int getChat() {
        return chat;
    }

    public final int getInteract() {
        return interact;
    }

    public final int getShake() {
        return shake;
    }

    public final int getSystem() {
        return system;
    }

    public final int getVoice() {
        return voice;
    }


    public final void setChat(int chat) {
        this.chat = chat;
    }


    public final void setInteract(int interact) {
        this.interact = interact;
    }


    public final void setShake(int shake) {
        this.shake = shake;
    }


    public final void setSystem(int system) {
        this.system = system;
    }


    public final void setVoice(int voice) {
        this.voice = voice;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof NoticeSettings) {
                NoticeSettings settings = (NoticeSettings) other;
                // Two settings are equal only when all five fields match. The order of the
                // comparisons differs from the declaration order but does not change the result.
                if (chat == settings.chat && interact == settings.interact && system == settings.system && voice == settings.voice && shake == settings.shake) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // Folds the fields with multiplier 31 in the order chat, interact, system, voice, shake.
        // With all fields 1: 32, then 993, then 30784, then 954304 + 1 = 954305. Overflow just
        // wraps.
        return ((((chat * 31 + interact) * 31 + system) * 31 + voice) * 31) + shake;
    }

    @Override
    public String toString() {
        // The labels are the JSON keys and the name NoticeSettingBean, not the Java class and
        // field names.
        return "NoticeSettingBean(isChat=" + chat + ", isInteract=" + interact + ", isSystem=" + system + ", isVoice=" + voice + ", isShake=" + shake + ")";
    }

}
