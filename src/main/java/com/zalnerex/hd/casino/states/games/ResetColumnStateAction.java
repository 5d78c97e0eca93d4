package com.zalnerex.hd.casino.states.games;

import com.badlogic.gdx.scenes.scene2d.Action;

class ResetColumnStateAction extends Action {
    final SlotMachineGameState.Column column;
    ResetColumnStateAction(SlotMachineGameState.Column column) {
        this.column = column;
    }

    /**
     * Sets the column's state back to 0 once; returning true ends the action, so a sequence goes on.
     */
    @Override
    public boolean act(float delta) {
        column.state = 0;
        return true;
    }
}
