/*
 * Applies a fixed sequence of Op instances in order, each result becoming the next input; with no
 * operations, apply returns its argument unchanged. Builder collects the operations and records,
 * per concrete class name, the positions where that class was added.
 */
package app.ops;

import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class OpChain {
    protected final List<Op> operations;
    protected final Map<String, List<Integer>> operationIndexes;

    protected OpChain(Builder builder) {
        // This is the builder's own list, not a copy, so adding to the builder after construction
        // also changes this chain.
        operations = builder.operations;
        operationIndexes = Collections.unmodifiableMap(builder.indexes);
    }

    public Object apply(Object x) {
        for (Op operation : operations) {
            x = operation.apply(x);
        }
        return x;
    }

    public static abstract class Builder {
        private final List<Op> operations = new ArrayList<>();
        private final Map<String, List<Integer>> indexes = new HashMap<>();

        protected Builder() {
            super();
        }

        public Builder add(Op operation) {
            Preconditions.checkNotNull(operation, "Adding null Op is illegal.");
            operations.add(operation);
            String className = operation.getClass().getName();
            if (!indexes.containsKey(className)) {
                indexes.put(className, new ArrayList<Integer>());
            }
            // For example, adding A, B, A records A→[0, 2] and B→[1].
            indexes.get(className).add(operations.size() - 1);
            return this;
        }
    }
}
