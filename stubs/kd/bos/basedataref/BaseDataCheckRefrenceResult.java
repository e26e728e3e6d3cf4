// Stand-in for the host platform (not the real host): whether one record is referenced, and where.
package kd.bos.basedataref;

public class BaseDataCheckRefrenceResult {
    private RefenceKey refenceKey;

    public boolean isRefence() {
        return refenceKey != null;
    }

    public RefenceKey getRefenceKey() {
        return refenceKey;
    }

    public void setRefenceKey(RefenceKey refenceKey) {
        this.refenceKey = refenceKey;
    }

    /** The referencing entity, and the table and column that hold the reference. */
    public static class RefenceKey {
        private final String refEntityKey;
        private final String refTable;
        private final String refCol;

        public RefenceKey(String refEntityKey, String refTable, String refCol) {
            this.refEntityKey = refEntityKey;
            this.refTable = refTable;
            this.refCol = refCol;
        }

        public String getRefEntityKey() {
            return refEntityKey;
        }

        public String getRefTable() {
            return refTable;
        }

        public String getRefCol() {
            return refCol;
        }
    }
}
