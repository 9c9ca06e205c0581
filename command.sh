#!/bin/sh
# Called by TRIGGER: runs the Maven command $2 in the target project folder $1.
cd "$1" || exit 1
exec $2
