/*
 * Backend stand-in, instructions: serves the machine's instructions PDF (stubs/server/instructions.pdf).
 */
package server;

import java.nio.file.Files;

class Instructions {

    static void register(Backend backend) {
        backend.raw("/WordFile/4LZ-5.0Zexplain.pdf", exchange -> Backend.send(exchange, 200, "application/pdf",
                Files.readAllBytes(new java.io.File(Backend.HOME, "instructions.pdf").toPath())));
    }
}
