package org.obvotec.tool.control.system;

/**
 * 隣接行列のユーティリティ<br>
 * Utility class for adjacency matrices.
 */
public class AdjacencyMatrixUtil {

    /** 左側と上側にあるシステムの数 */
    static class NumberOfLeftUpperSystem {
        /**
         * Both counters start at zero and are public mutable fields.
         */
        public int numberInLeft = 0;
        public int numberInUpper = 0;
    }
}
