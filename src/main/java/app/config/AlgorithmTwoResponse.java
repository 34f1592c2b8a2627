package app.config;

import org.json.JSONObject;

/**
 * A zone answer under the server's algorithm 2. Its placements are read as for the default one.
 */
public class AlgorithmTwoResponse extends PlacementResponse {
    public AlgorithmTwoResponse(JSONObject response, boolean isFirstRequest, boolean bidEnabled) {
        super(response, isFirstRequest, bidEnabled);
    }
}
