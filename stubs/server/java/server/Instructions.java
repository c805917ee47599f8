/*
 * Backend stand-in, instructions: serves the machine's instructions PDF (stubs/server/instructions.pdf).
 */
package server;

class Instructions {

    static void register(Backend backend) {
        backend.file("/WordFile/4LZ-5.0Zexplain.pdf", "application/pdf", "instructions.pdf");
    }
}
