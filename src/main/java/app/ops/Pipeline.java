/*
 * Concrete OpChain that can only be built through PipelineBuilder, since the constructor is
 * private; addTransform adds a Transform and returns the PipelineBuilder type so calls chain into
 * build.
 */
package app.ops;

public class Pipeline extends OpChain {

    private Pipeline(PipelineBuilder builder) {
        super(builder);
    }

    public static class PipelineBuilder extends Builder {
        public PipelineBuilder() {
            super();
        }

        public PipelineBuilder addTransform(Transform transform) {
            super.add(transform);
            return this;
        }

        public Pipeline build() {
            return new Pipeline(this);
        }
    }
}
