/*
 * Holds an immutable Proof2 reference, set by the constructor and returned by getProof.
 */
package app.holders;

import com.jalsario.premium.coloring.book.model.Proof2;

public class Proof2Wrapper {
    private final Proof2 proof;

    public Proof2Wrapper(Proof2 proof) {
        this.proof = proof;
    }

    public Proof2 getProof() {
        return proof;
    }
}
