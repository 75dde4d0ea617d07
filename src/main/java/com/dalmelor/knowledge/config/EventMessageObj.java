/*
 * Groups twelve static nested holder classes, each carrying one mutable value: ten hold a boolean
 * flag and two hold a String code. They share no base type and the outer class has no state, so
 * the class itself is the only thing that tells two same-shaped holders apart. Each value is set
 * only through the constructor or the setter, with no validation and no default.
 */
package com.dalmelor.knowledge.config;

public class EventMessageObj {
    /**
     * The flag can be changed after construction through setUpdate, and every holder of the same
     * reference sees that change.
     */
    public static class EventUpdateInfo{
        private boolean isUpdate;

        public EventUpdateInfo(boolean isUpdate) {
            this.isUpdate = isUpdate;
        }

        public boolean isUpdate() {
            return isUpdate;
        }

        public void setUpdate(boolean update) {
            this.isUpdate = update;
        }
    }
    /**
     * The code is stored as passed, so a null or empty string reaches whatever reads getCode
     * unchecked.
     */
    public static class EventSetPay{
        private String code;

        public EventSetPay(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }
    /**
     * Identical in shape to EventSetPay; code that dispatches on class type treats the two as
     * unrelated.
     */
    public static class EventUpdateLoginWx{
        private String code;

        public EventUpdateLoginWx(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }
    /**
     * With no no-arg constructor, each instance starts with whatever flag the creator passes.
     */
    public static class EventUpdateLogout{
        private boolean isUpdate;

        public EventUpdateLogout(boolean isUpdate) {
            this.isUpdate = isUpdate;
        }

        public boolean isUpdate() {
            return isUpdate;
        }

        public void setUpdate(boolean update) {
            this.isUpdate = update;
        }
    }
    public static class EventUpdateMyAll{
        private boolean isUpdate;

        public EventUpdateMyAll(boolean isUpdate) {
            this.isUpdate = isUpdate;
        }

        public boolean isUpdate() {
            return isUpdate;
        }

        public void setUpdate(boolean update) {
            this.isUpdate = update;
        }
    }
    /**
     * As with the other boolean holders, nothing here gives true or false a meaning; readers
     * decide what each value triggers.
     */
    public static class EventUpdateMain{
        private boolean isUpdate;

        public EventUpdateMain(boolean isUpdate) {
            this.isUpdate = isUpdate;
        }

        public boolean isUpdate() {
            return isUpdate;
        }

        public void setUpdate(boolean update) {
            this.isUpdate = update;
        }
    }
    public static class EventUpdateSign{
        private boolean isUpdate;

        public EventUpdateSign(boolean isUpdate) {
            this.isUpdate = isUpdate;
        }

        public boolean isUpdate() {
            return isUpdate;
        }

        public void setUpdate(boolean update) {
            this.isUpdate = update;
        }
    }
    /**
     * EventUpdateTaskSignGame, EventUpdateTaskSignBrowse and EventUpdateTaskSign are separate
     * types with no inheritance between them, so code handling one never receives the others.
     */
    public static class EventUpdateTaskSignGame{
        private boolean isUpdate;

        public EventUpdateTaskSignGame(boolean isUpdate) {
            this.isUpdate = isUpdate;
        }

        public boolean isUpdate() {
            return isUpdate;
        }

        public void setUpdate(boolean update) {
            this.isUpdate = update;
        }
    }
    public static class EventUpdateTaskSignBrowse{
        private boolean isUpdate;

        public EventUpdateTaskSignBrowse(boolean isUpdate) {
            this.isUpdate = isUpdate;
        }

        public boolean isUpdate() {
            return isUpdate;
        }

        public void setUpdate(boolean update) {
            this.isUpdate = update;
        }
    }
    public static class EventUpdateTaskSign{
        private boolean isUpdate;

        public EventUpdateTaskSign(boolean isUpdate) {
            this.isUpdate = isUpdate;
        }

        public boolean isUpdate() {
            return isUpdate;
        }

        public void setUpdate(boolean update) {
            this.isUpdate = update;
        }
    }
    public static class EventUpdateShare{
        private boolean isUpdate;

        public EventUpdateShare(boolean isUpdate) {
            this.isUpdate = isUpdate;
        }

        public boolean isUpdate() {
            return isUpdate;
        }

        public void setUpdate(boolean update) {
            this.isUpdate = update;
        }
    }
    /**
     * Adding another flag means another nested class of this same shape, since the flag holders
     * here share no common type.
     */
    public static class EventUpdateBack{
        private boolean isUpdate;

        public EventUpdateBack(boolean isUpdate) {
            this.isUpdate = isUpdate;
        }

        public boolean isUpdate() {
            return isUpdate;
        }

        public void setUpdate(boolean update) {
            this.isUpdate = update;
        }
    }
}
