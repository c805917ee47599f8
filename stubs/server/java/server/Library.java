/*
 * Backend stand-in, fault library: /IagriculBoss/PartSolution finds the problems whose description
 * or type contains the question text between its % wildcards.
 */
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class Library {

    static void register(final Backend backend) {
        backend.route("/IagriculBoss/PartSolution", new Backend.Handler() {
            @Override
            public Object handle(JsonObject request) {
                String words = Backend.text(request, "questiondescription").replace("%", "");
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject problem : backend.list("problems")) {
                    if (Backend.text(problem, "QuestionDescription").contains(words)
                            || Backend.text(problem, "QuestionType").contains(words)) {
                        found.add(problem);
                    }
                }
                return Backend.ok(found.isEmpty() ? null : found);
            }
        });
    }
}
